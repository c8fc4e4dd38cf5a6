/*
 * Wraps android.util.Log with a tag, an on/off switch and a minimum level, and drops messages
 * below that level. Text messages are prefixed with the caller's thread and source position from
 * callerLocation. Each logged message is followed by StatHelper.flushLog. info, debug, error, warn
 * and exception check enabled. The log* methods check only the level, so a caller that uses them
 * directly must test enabled itself, as DeviceInfo does.
 */
package app.stat.core;

import android.util.Log;

import app.stat.StatHelper;

public final class Logger {
     public String tag;
     public boolean enabled;
     public int level;

     /**
      * The level starts at VERBOSE, so every message passes until it is changed. The "default" tag
      * is replaced at once by the argument.
      */
     public Logger(String tag) {
                    this.tag    = "default";
                    this.enabled= true;
                    this.level  = Log.VERBOSE;
                    this.tag = tag;
     }

      public final void info(Object o) {
          if(enabled && level <= Log.INFO) {
        	   String lc = callerLocation();
         		String msg = lc == null ? o.toString() : (lc + " - " + o);
         		Log.i(tag, msg);
         		StatHelper.flushLog();
          }
      }
      
      public final void debug(Object o) {
        if( enabled ) 
      	  logDebug(o);
      }

      public final void error(Object o) {
        if( enabled ) 
      	    logError(o);
      }

      public final void warn(Object o) {
        if( enabled ) 
            logWarn(o);
      }

      public final void exception(Throwable e) {
          if( enabled ) 
              logException(e);
      }
      
      /**
       * Walks the stack from the top and skips native frames, Thread frames and this class's own
       * frames. It formats the first remaining frame as "[thread(id): File.java:line]", for
       * example "[main(1): Foo.java:42]", and returns null if no frame qualifies.
       */
      public final String callerLocation() {
           StackTraceElement[] stack = Thread.currentThread().getStackTrace();
           if(stack == null){
                return null;
           }

           for(StackTraceElement elem : stack){
               if(!elem.isNativeMethod() && !elem.getClassName().equals(Thread.class.getName()) && !elem.getClassName().equals(this.getClass().getName())){
                    return "["+Thread.currentThread().getName()+"("+Thread.currentThread().getId() + "): "+elem.getFileName()+":"+elem.getLineNumber()+"]";
               }
           }
           return null;
      }

      public final void logDebug(Object o) {
           if(level <= Log.DEBUG) {
        	    String lc = callerLocation();
         		String msg = lc == null ? o.toString() : (lc + " - " + o);
         		Log.d(tag, msg);
         		StatHelper.flushLog();
           }
      }
      
      public final void logWarn(Object o) {
    	  if(level <= Log.WARN) {
               String lc = callerLocation();
               String msg = lc == null ? o.toString() : (lc + " - " + o);
               Log.w(tag, msg);
               StatHelper.flushLog();
          }
      }

      /**
       * Logs an empty message with the throwable's stack trace and no caller prefix.
       */
      public final void logException(Throwable t) {
          if(level <= Log.ERROR) {
               Log.e(tag, "", t);
               StatHelper.flushLog();
          }
      }
      
      public final void logError(Object o) {
          if(level <= Log.ERROR) {
               String lc = callerLocation();
               String msg = lc == null ? o.toString() : (lc + " - " + o);
               Log.e(tag, msg);
               StatHelper.flushLog();
          }
      }
}
