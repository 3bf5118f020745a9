package app.core

abstract class StateGuard {
    private var state = 0
    /**
     * 设置状态
     * @param state           新状态
     * @return true: 设置成功 false: 失败
     */
    open fun trySetState(state: Int): Boolean {
        if ((this.state == 2 || this.state == 3) && state == 2) { // 状态为 2 或 3 时不能再设为 2
            return false
        }
        // Any other value is accepted, including repeats and values outside 0 to 3.
        this.state = state
        return true
    }
}
