// Stand-in for the host: names one widget by its group and child.
package net.runelite.api.widgets;

public class WidgetInfo
{
	private final int groupId;
	private final int childId;

	public WidgetInfo(int groupId, int childId)
	{
		this.groupId = groupId;
		this.childId = childId;
	}

	public int getGroupId()
	{
		return groupId;
	}

	public int getChildId()
	{
		return childId;
	}
}
