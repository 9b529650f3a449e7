package vstc.CSAIR.able;

/**
 * "更新数据"的接口 用于网络请求后更新相关数据
 */
public interface CgiDataCallBack<T> {
    /**
     * 更新数据
     *
     * @param t 返回的数据体
     */
    void update(T t);
}
