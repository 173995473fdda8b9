package app.ble.scan;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Semaphore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LooperThread extends HandlerExecutor {

  private static final Logger LOG = LoggerFactory.getLogger(LooperThread.class);
  private final Thread looperThread;
  private final Semaphore readySignal;

  public LooperThread(String name) {
    looperThread = new LooperRunner();
    looperThread.setName(name);
    this.readySignal = new Semaphore(0);
  }

  private TaskExecutor startAndWait() {
    try {
      Thread thread = this.looperThread;
      Method method = Thread.class.getMethod(NameDecoder.decode("", '\u00f9', '\u0004'));
      try {
        method.invoke(thread, new Object[0]);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      // Spin until the looper thread has created its handler.
      while (handler == null) {
        this.readySignal.tryAcquire();
      }
      return this;
    } catch (Throwable tx) {
      throw rethrowUnchecked(tx);
    }
  }

  public class LooperRunner extends Thread {
    @Override
    public void run() {
      Looper.prepare();
      LooperThread.this.handler = new Handler();
      getReadySignal(LooperThread.this).release();
      Looper.loop();
    }
  }

  private class QuitTask implements Runnable {
    private QuitTask() {}

    @Override
    public void run() {
      try {
        getLog();
        LooperThread.this.handler.getLooper().quit();
      } catch (Exception e) {
        // Ignored
      }
    }
  }

  public static Semaphore getReadySignal(LooperThread looperThread) {
    return looperThread.readySignal;
  }

  public static final TaskExecutor start(String name) {
    return new LooperThread(name).startAndWait();
  }

  public static Logger getLog() {
    return LOG;
  }

  public boolean isAlive() {
    return looperThread.isAlive();
  }

  @Override
  public void stopLooper() {
    handler.post(new QuitTask());
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
