package toa.tasks;

public class ObeliskStub
{
}
