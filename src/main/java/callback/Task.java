/*
 * Contract for a unit of work that can be started and stopped.
 */
package callback;

public interface Task {
    /**
     * 开始执行
     */
    void start();
    /**
     * 停止执行
     */
    void stop();
}
