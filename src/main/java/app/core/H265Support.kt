package app.core

/**
 * 对外提供是否支持 H.265 的接口。
 */
interface H265Support {
    /** @return true 表示 H.265 可用 */
    fun isH265Supported(): Boolean
}
