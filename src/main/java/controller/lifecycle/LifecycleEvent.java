package controller.lifecycle;

/**
 * Lifecycle stages of a d controller. Listed in lifecycle order, though nothing in this file
 * depends on that order.
 */
public enum  LifecycleEvent {

    /**
     * 一个 Controller 生命周期的开始
     */
    CREATE,

    /**
     * controller 相关 context 可用/创建时调用
     */
    CONTEXT_AVAILABLE,

    CREATE_VIEW,

    ATTACH,

    DETACH,

    DESTROY_VIEW,

    /**
     * controller 相关 context 不可用/销毁时调用
     */
    CONTEXT_UNAVAILABLE,

    DESTROY,
}
