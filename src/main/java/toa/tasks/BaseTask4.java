package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import net.runelite.api.Client;

public abstract class BaseTask4 extends ToaTask {
    protected final static int stopCode;
    protected final static int errorCode;
    protected final static int cancelCode;
    private final static int regionId;
    protected final static int loadingState;
    protected final TOAConfig config;
    private static int[] constants;

    static {
        initConstants();
        stopCode = BaseTask4.constants[2];
        errorCode = BaseTask4.constants[3];
        loadingState = BaseTask4.constants[4];
        regionId = BaseTask4.constants[0];
        cancelCode = BaseTask4.constants[5];
    }

    @Inject
    protected BaseTask4(final Client client, final TOAConfig config) {
        super(client);
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!this.hasMapRegion(BaseTask4.constants[0])) {
            return BaseTask4.constants[1] != 0;
        }
        return this.runStep();
    }

    public abstract boolean runStep();

    private static void initConstants() {
        (BaseTask4.constants = new int[6])[0] = -(~0xB4 & 0x43B6) & (~0x820 & 0x7FAF);
        BaseTask4.constants[1] = (8 ^ 0x47 ^ (0x1E ^ 0x64)) & (0x13 ^ 0x5B ^ (0x78 ^ 5) ^ -" ".length());
        BaseTask4.constants[2] = -(~0x20 & 0x793F) & (~0x401 & 0x3047D5F);
        BaseTask4.constants[3] = 0x58 ^ 0x5E;
        BaseTask4.constants[4] = "   ".length();
        BaseTask4.constants[5] = -(~0x4248 & 0x7FED) & (~0x4001 & 0x7FFF);
    }
}
