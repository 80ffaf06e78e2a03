package toa.internal;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Widgets;
import toa.tasks.BaseTask4;

@TaskDesc(
        name = "Working the raid lobby",
        priority = 10,
        blocking = true
)
public class RaidLobbyTask extends BaseTask4 {

    @Inject
    protected RaidLobbyTask(Client client, TOAConfig config) {
        super(client, config);
    }

    @Override
    public boolean runStep() {
        // The lobby widget (cancelCode, loadingState) that WorldHopTask treats as the lobby at work
        final Widget widget = Widgets.get(cancelCode, loadingState);

        if (!Widgets.isVisible(widget)) {
            return false;
        }

        WidgetPackets.widgetFirstOption(widget);
        return true;
    }
}
