package thread;

/**
 * unabhaenging vom Thread wird ein Objekt gespeichert und wieder herausgeholt;
 * blockiert, wenn voll (put) bzw. leer (get)
 */

public class BoundedBuffer {
    private Object[] buffer;
    private int size;
    private int front;
    private int rear;
    private Semaphore empty;
    private Semaphore full;
    private Object pt;
    private Object gt;

    /**
     * Standard Konstruktor des BoundedBuffers
     * @param size Anzahl der erlaubten Elemente im BoundedBuffer
     */
    public BoundedBuffer(int size) {
	buffer = new Object[size];
	this.size = size;
	front = 0;
	rear = 0;
	empty = new Semaphore(size);
	full = new Semaphore(0);
	pt = new Object();
	gt = new Object();
    }


    /**
     * ist BoundedBuffer leer?
     * @return boolean true, falls leer
     */
    public boolean empty() {
	return !full.isPositive();
    }


    /**
     * Objekt wird in BoundedBuffer gespeichert - falls voll, wird gewartet
     *
     * @param item Object zum Speichern
     * 
     */
    public void put(Object item) throws InterruptedException {
	// A free slot is claimed before taking pt, so a blocked producer never holds the lock;
	// separate pt and gt let one put and one get run together.
	empty.P();
	synchronized(pt) {
	    // rear wraps before use, so it may equal size between calls.
	    if (rear >= size)
		rear -= size;
	    buffer[rear] = item;
	    rear++;
	}
	full.V();
    }


    /**
     * Herausnehmen und Liefern des ersten Objektes
     *
     * @return Object erstes Objekt in Queue
     */
    public Object get() throws InterruptedException {
	Object item = null;
	full.P();
	synchronized(gt) {
	    if (front >= size)
		front -= size;
	    item = buffer[front];
	    front++;
	}
	empty.V();
	return item;
    }
}
