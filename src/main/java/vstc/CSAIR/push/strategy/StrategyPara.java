package vstc.CSAIR.push.strategy;

/**
 * The push channel chosen for this phone: 0 GeTui, 1 Xiaomi, 2 Huawei, 3 Google, 7 OPPO, 8 vivo.
 */
public class StrategyPara {

    public int pushType;

    public StrategyPara(int pushType) {
        this.pushType = pushType;
    }
}
