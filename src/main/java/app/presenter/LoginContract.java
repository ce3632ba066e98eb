/*
 * Declares four no-argument lifecycle calls a presenter exposes.
 */
package app.presenter;

public interface LoginContract {
    void start();

    void stop();

    void refresh();

    void release();

}
