package unnamed;

/**
 * Three priority levels declared in ascending order, LOW, MEDIUM and HIGH, with a shared
 * PriorityCompanion converter.
 */
public enum Priority {
    LOW,
    MEDIUM,
    HIGH;

    Priority() {
    }

    public static final PriorityCompanion converter = new PriorityCompanion();
}
