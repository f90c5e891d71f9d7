/*
 * Abstract base that adds nothing to RawResourceReader; subclasses get its behavior unchanged.
 */
package unnamed;

public abstract class AbstractHolderBase extends RawResourceReader {}
