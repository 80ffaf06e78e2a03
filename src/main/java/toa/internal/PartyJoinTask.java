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
        name = "Joining the party",
        priority = 10,
        blocking = true
)
public class PartyJoinTask extends BaseTask4 {

    @Inject
    protected PartyJoinTask(Client client, TOAConfig config) {
        super(client, config);
    }

    @Override
    public boolean runStep() {
        // The lobby widget (cancelCode, errorCode) that BaseTask4 holds and no other task reads
        final Widget widget = Widgets.get(cancelCode, errorCode);

        if (!Widgets.isVisible(widget)) {
            return false;
        }

        WidgetPackets.widgetFirstOption(widget);
        return true;
    }
}
