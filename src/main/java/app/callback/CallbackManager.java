package app.callback;

/**
 * Holds the answer of the survey page (SurveyActivity) and hands it to the one who opened the page.
 */
public class CallbackManager {

    public interface ResponseListener {
        void onResponse(boolean done);
    }

    public volatile static CallbackManager instance = null;

    // -1: no answer yet, 0: not done, 1: done
    public int responseState = -1;
    public ResponseListener listener;

    public static CallbackManager getInstance() {
        if (instance == null) {
            synchronized (CallbackManager.class) {
                if (instance == null) {
                    instance = new CallbackManager();
                }
            }
        }
        return instance;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public int getResponseState() {
        return responseState;
    }

    public void notifyResponse(boolean done) {
        responseState = done ? 1 : 0;
        ResponseListener current = listener;
        if (current != null) {
            current.onResponse(done);
        }
    }
}
