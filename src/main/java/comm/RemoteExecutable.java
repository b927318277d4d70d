package comm;

import java.io.Serializable;

/**
 *  Code that is sent to an ExecutableServer and run there.
         @see        comm.ExecutableServer
 */
public interface RemoteExecutable extends Runnable, Serializable {
}
