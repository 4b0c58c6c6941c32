/* Stand-in for Ponder's PonderLevel: the level of a Ponder scene. */
package net.createmod.ponder.api.level;

import net.minecraft.world.level.Level;

public class PonderLevel extends Level {}
