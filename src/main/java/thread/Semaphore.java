package thread;

/**
 * zaehlender Semaphor: P() wartet, bis der Zaehler positiv ist, und nimmt eins;
 * V() gibt eins zurueck
 */

public class Semaphore {
    private int count;

    /**
     * @param count Anfangswert des Zaehlers
     */
    public Semaphore(int count) {
	this.count = count;
    }


    /**
     * wartet, bis der Zaehler positiv ist, und erniedrigt ihn
     */
    public synchronized void P() throws InterruptedException {
	// while, not if: a woken thread must check again, since another P() may have taken the count
	// first.
	while (count <= 0)
	    wait();
	count--;
    }


    /**
     * P - Methode mit Abbruch nach Ablauf der Zeit (in Millisekunden)
     *
     * @return boolean false, falls die Zeit abgelaufen ist
     */
    public synchronized boolean P(int timeOutInMillis) throws InterruptedException {
	long end = System.currentTimeMillis() + timeOutInMillis;
	while (count <= 0) {
	    // Recomputed after every wake-up, so early wake-ups never stretch the total wait past
	    // timeOutInMillis.
	    long rest = end - System.currentTimeMillis();
	    // Must return before wait(rest): wait(0) would wait without limit.
	    if (rest <= 0)
		return false;
	    wait(rest);
	}
	count--;
	return true;
    }


    /**
     * erhoeht den Zaehler und weckt einen Wartenden
     */
    public synchronized void V() {
	count++;
	notify();
    }


    public synchronized boolean isPositive() {
	return count > 0;
    }
}
