/*
 * Writes level-gated messages to standard output; higher levels let more through, with warnings
 * above 0, info above 1 and debug above 2.
 */
package util;

public class Logger {

  private int level=2;

  /**
   * Replaces the field default of 2 with 1, so only warnings print.
   */
  public Logger() {
    this.level = 1;
  }
  
  public Logger(int newLevel) {
    this.level = newLevel;
    
  }

  public boolean isDebugEnabled() {
    return (this.level > 2);
  }
    
  public void debug(String message) {
    if(this.level > 2) 
      System.out.println("debug: " + message);
  }

  public void info(String message) {
    if(this.level > 1) 
      System.out.println("info: " + message);
  }

  public void warn(String message) {
    if(this.level > 0)
      System.out.println("warning: " + message);
  }
  
}
