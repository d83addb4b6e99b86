package cn.com.ralvazo.ecreate.utils.cache;

/**
 * 可放入内存缓存的数据
 */
public interface CacheAble {
    /**
     * 放入后多少毫秒失效
     */
    long getInvaildTime();
}
