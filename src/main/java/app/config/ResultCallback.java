package app.config;

public interface ResultCallback {
    void onResult(String result);
}
