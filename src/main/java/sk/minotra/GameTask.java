package sk.minotra;

/**
 * One load that ResourceManager.startLoading runs on its own thread: 0 a logo (param 0 to 2), 2
 * and 6 the cell graphics with the font, 8 the page graphics.
 */
final class GameTask implements Runnable {
    private ResourceManager owner;
    private int type;
    private int param;

    GameTask(ResourceManager owner, int type, int param) {
        this.owner = owner;
        this.type = type;
        this.param = param;
    }

    public final void run() {
        ResourceManager.markBusy(owner, type);
        try {
            switch (type) {
                case 0:
                    ResourceManager.loadLogo(owner, param);
                    break;
                case 2:
                case 6:
                    ResourceManager.loadCells(owner);
                    break;
                case 8:
                    ResourceManager.loadPages(owner);
                    break;
            }
        } finally {
            ResourceManager.clearBusy(owner);
            ResourceManager.clearWorker(owner, this);
        }
    }
}
