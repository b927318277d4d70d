package thread;

import java.io.Serializable;

/**
komplettes Double-Ended Object Queue, mit dem man von beiden Enden Objekte rein und rausholen kann;
im Prinzip sind die bekannten put- und get- Operationen, aber korrigiert, so dass es wie ein Stack-Object wirkt...
gleichzeitig ist es ein nett verpackter Wrapper, der vielseitig benutzt werden kann

push entspricht put, pop holt das zuletzt eingefuegte Objekt heraus
 */

public class Deque implements Serializable {
    private Object[] buffer;
    private int size;
    private int front;
    private int rear;
    private Semaphore empty;
    private Semaphore full;
    private Object snd;
    private Object rcv;

    // Rueckgabewert, wenn die Wartezeit abgelaufen ist
    public final static String undefined = "undefined value";

    /**
     * size gibt an, wie viele Objekte im Deque gespeichert werden koennen
     * @param size Anzahl der erlaubten Elemente im Deque
     */
    public Deque(int size) {
	// front and rear start at 0; they are wrapped lazily and may sit at size between calls.
	buffer = new Object[size];
	this.size = size;
	front = 0;
	rear = 0;
	empty = new Semaphore(size);
	full = new Semaphore(0);
	snd = new Object();
	rcv = new Object();
    }


    /**
     *
     * @param item Object zum Speichern
     * 
     */
    public void put(Object item) throws InterruptedException {
	// put and pop share snd because both move rear; get only moves front under rcv.
	empty.P();
	synchronized(snd) {
	    //erzwingt das, was alle erwarten...
	    if (rear<0)
		rear += size;
	    if (rear >= size)
		rear -= size;
	    buffer[rear] = item;
	    rear++;
	}
	full.V();
    }

    /**
     *
     * @param item Object zum Speichern
     * 
     */
    public void push(Object item) throws InterruptedException {
	put(item);
    }

    /**
     * Herausnehmen und Liefern des ersten Objektes
     * Immer zaehler: Front raus, Rear rein (sh. oben)
     *
     * @return item erstes Objekt in Queue
     */
    public Object get() throws InterruptedException {
	Object item = null;
	full.P();
	synchronized(rcv) {
	    if (front >= size)
		front -= size;
	    item = buffer[front];
	    front++;
	}
	empty.V();
	return item;
    }


    /**
     * Get - Methode mit Abbruch nach Ablauf der Zeit (in Millisekunden)
     * Rueckgabe bei Abbruch: undefined - Objekt.
     *
     * @return item erstes Objekt in Queue
     */
    public Object get(int timeOutInMillis) throws InterruptedException {
	Object item = null;

	// On timeout nothing is removed and no slot freed; the shared undefined constant is returned
	// instead of an item.
	if (!full.P(timeOutInMillis))
	    return Deque.undefined;

	synchronized(rcv) {
	    if (front >= size)
		front -= size;
	    item = buffer[front];
	    front++;
	}
	empty.V();
	return item;
    }


    /**
     * Herausnehmen und Liefern des letzten Objektes
     *
     * @return item das letzte Objekt in Queue
     */
    public Object pop() throws InterruptedException {
	Object item = null;
	// pop takes the newest item from the rear, so pushes followed by pops act as a stack.
	full.P();
	synchronized(snd) {
	    //erzwingt das, was alle erwarten...
	    rear--;
	    // Stepping back from 0 wraps to size-1, e.g. size 4, rear 0 reads slot 3.
	    if (rear<0)
		rear += size;
	    if (rear >= size)
		rear -= size;
	    item = buffer[rear];
	}
	empty.V();
	return item;
    }


    /**
     * Pop - Methode mit Abbruch nach Ablauf der Zeit (in Millisekunden)
     * Rueckgabe bei Abbruch: undefined - Objekt.
     *
     * @return item das letzte Objekt in Queue
     */
    public Object pop(int timeOutInMillis) throws InterruptedException {
	Object item = null;

	if (!full.P(timeOutInMillis))
	    return Deque.undefined;

	synchronized(snd) {
	    //erzwingt das, was alle erwarten...
	    rear--;
	    if (rear<0)
		rear += size;
	    if (rear >= size)
		rear -= size;
	    item = buffer[rear];
	}
	empty.V();

	return item;
    }


    public boolean empty() {
	return !full.isPositive();
    }


    /**
     * Diese Methode ist nicht 100% threadsicher, allerdings sollte sie
     * wenigstens ungefaehr einen guten Wert liefern, wenn es nicht gerade
     * zwei zeitgleiche puts und gets, oder zum dritten Mal, consecutive
     * zueinander, sind. Ist auch nicht sehr wahrscheinlich.
     *
     * @return number of items in queue
     */
    public int size() {
	// With size 4, front 3 and rear 1 give -2, corrected to 2. Equal or lazily unwrapped indices
	// give 0, which means full unless empty() holds, e.g. rear 4, front 0 gives 4.
	int size = (rear - front) % this.size;
	if (size<0 || size==0 && !empty())
	    size += this.size;
	return size;
    }

}
