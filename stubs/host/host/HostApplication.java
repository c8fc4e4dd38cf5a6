package host;

import com.lorritor.phototranslatejun.app.MyApplication;

/**
 * The host's side of the app's start (Robolectric's application, set in robolectric.properties):
 * the stand-ins are started and the app's service settings point at them before the app's own
 * onCreate runs, as they would be on a device already set up.
 */
public class HostApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            StandIns.start(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
