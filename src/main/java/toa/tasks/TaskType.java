package toa.tasks;

public enum TaskType {
    ATTACK,
    SWARM
}
