package de.lorlanix.avscanner.local;

/**
 *  Diese Klasse dient dem Auslösen des Timeouts
 */
public class AVScannerTimer extends Thread {
   // Zustandsvariablen
   private static final int NOT_STARTED = 0;
   private static final int STARTED = 1;
   private static final int KILLED = 2;
   
  // Attribute
  private Process process = null;
  private long time = 0;
  private int state = NOT_STARTED;
  private boolean isRunning = false;
  private boolean timeout = false;
  
  /**
   *  Erzeugt einen neuen AVScannerTimer<br>
   *  <code>process</code> sollte den Prozess repräsentieren, der erzeugt wird,
   *  um Scanvorgänge durchzuführen
   *  @param process Prozess, auf den das Timeout ausgeführt werden soll
   */
  public AVScannerTimer(Process process) {
    this.process = process;
  }
  
  
  /**
   *  Zählt die gesetzte Zeit ab und beendet bei Ablauf den Prozess.
   */
  public void run() {
    // Prüfe auf KILLEN d.h. deaktivieren
    while(!isKilled()) {
      // Warte, bis der Timer läuft oder beendet wird
      synchronized(this) {
        // Both flags are checked so that a pause holds the thread here while a kill still releases
        // it; the loop guards against spurious wakeups.
        while(!isRunning && state != KILLED) {
          try {
            this.wait();
          } catch(InterruptedException ex) {}
        }
      }
      // Teste auf Timeout
      long	sleepTime;
      synchronized(this) {
          if(state == KILLED) break;
          // Once the remaining time reaches zero or below, the process is destroyed and the timer
          // stops counting, so destroy runs once per expiry until startTimer is called again.
          if(time <= 0) {
            process.destroy();
            isRunning = false;
            timeout = true;
            continue;
          }
          // Wenn die Restzeit kleiner als eine Sekunde ist, nur die Restzeit
          // warten, um unerwünschte Seiteneffekte zu vermeiden
          if(time < 1000) {
            sleepTime = time;
          } else {
            sleepTime = 1000;
          }
      }
      long beforeSleep = System.currentTimeMillis();
      // Warte die angegebene Zeit
      try {
        sleep(sleepTime);
      } catch(InterruptedException ex) {}
      // Synchronisiere die Dekrementierung (muß nicht absolut genau sein,
      // aber ein wenig sollte der Rechenaufwand berücksichtigt werden)
      synchronized(this) {
        // The elapsed wall time is subtracted rather than sleepTime, so an interrupted or late
        // sleep is charged for what actually passed.
        time	-= (System.currentTimeMillis() - beforeSleep); // Wieviel Zeit ist wirklich verstrichen?
      }
    }
  }
  
  
  /**
   *  Prüft, ob killTimer() aufgerufen wurde
   */
  private synchronized boolean isKilled() {
     if(state == KILLED) return true;
     else return false;
  }
  
  
  /**
   *  Liefert TRUE, wenn der Timeout derzeit abgezählt wird, sonst FALSE
   *  @return <code>TRUE</code>, falls der Timer derzeit abzählt, sonst <code>FALSE</code>
   */
  public synchronized boolean isRunning() {
     return isRunning;
  }
  
  
  /**
   *  Beendet diesen Thread
   */
  public synchronized void killTimer() {
    int oldState = state;
    isRunning = false;
    state = KILLED;
    // notify is only needed when the thread was started; before start there is no waiter, and run
    // exits at its next check.
    if(oldState == STARTED) notify();
  }
  
  
  /**
   *  Setzt den Wert, für den gewartet wird
   *  @param time Wartezeit in ms
   */
  public synchronized void setTimer(long time) {
    this.time = time;
  }
  
  
  /**
   *  Startet das Timing
   */
  public synchronized void startTimer() {
    isRunning = true;
    // A Thread can be started once, so later calls only wake the waiting thread; after a kill
    // nothing happens.
    if(state == NOT_STARTED) {
       state = STARTED;
       start();
    } else if(state != KILLED) {
       notify();
    }
  }
  
  /**
  *  Stoppt das Timing
  */
  public synchronized void pauseTimer() {
    // The thread notices the pause only after its current sleep of up to one second, and that time
    // is still deducted.
    isRunning = false;
 }
 
 
 /**
  *  Liefert <code>true</code>, wenn ein Timeout stattgefunden hat.
  */
 public synchronized boolean timeoutOccured() {
     return timeout;
 }
}
