/*
 * Abstract base for genome blocks, each rendering its own fastsimcoal2 model text.
 */
package soldetia.event.genome;

import soldetia.event.FastSimcoal2Interface;

public abstract class Block implements FastSimcoal2Interface {
}
