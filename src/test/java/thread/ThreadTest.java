/*
 * Tests the thread package: a Semaphore's timeout and counting, a Deque's two ends and its
 * timeouts, and a BoundedBuffer's order when full and against a producer running alongside it.
 */
package thread;

import static org.junit.Assert.*;

import org.junit.Test;

public class ThreadTest {

    @Test
    public void semaphoreGivesUpAfterItsTime() throws InterruptedException {
	Semaphore s = new Semaphore(0);
	long start = System.currentTimeMillis();
	assertFalse(s.P(100));
	// 90 rather than 100 leaves room for timer granularity.
	assertTrue(System.currentTimeMillis() - start >= 90);
	s.V();
	assertTrue(s.isPositive());
	assertTrue(s.P(100));
	assertFalse(s.isPositive());
    }

    @Test
    public void dequePopsLastAndGetsFirst() throws InterruptedException {
	Deque d = new Deque(3);
	d.push("a");
	d.push("b");
	d.put("c");
	assertEquals(3, d.size());
	// pop returns the element added last and get the one added first: after a, b, c, pop yields c
	// and get yields a and then b.
	assertEquals("c", d.pop());
	assertEquals("a", d.get());
	assertEquals("b", d.get(100));
	assertTrue(d.empty());
	// On an empty deque the timed calls give up after their time and return the Deque.undefined
	// marker.
	assertSame(Deque.undefined, d.pop(50));
	assertSame(Deque.undefined, d.get(50));
	d.put("x");
	d.put("y");
	d.put("z");  // voll, nach dem Umlauf der Indizes
	assertEquals(3, d.size());
    }

    @Test(timeout = 5000)
    public void boundedBufferKeepsOrderWhenFull() throws InterruptedException {
	final BoundedBuffer b = new BoundedBuffer(2);
	b.put(-1);
	assertEquals(-1, b.get());
	b.put(-2);
	b.put(-3);  // voll, nach dem Umlauf der Indizes
	assertFalse(b.empty());
	assertEquals(-2, b.get());
	assertEquals(-3, b.get());
	Thread producer = new Thread() {
	    public void run() {
		try {
		    for (int i = 0; i < 5; i++)
			b.put(i);
		} catch (InterruptedException ie) {
		}
	    }
	};
	producer.start();
	// The buffer holds 2, so the producer blocks until gets make room, yet values arrive in order
	// 0 to 4.
	for (int i = 0; i < 5; i++)
	    assertEquals(i, b.get());
	assertTrue(b.empty());
    }
}
