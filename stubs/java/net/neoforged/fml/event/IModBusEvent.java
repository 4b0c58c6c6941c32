/* Stand-in for NeoForge's IModBusEvent: marks the events that are posted on the mod bus. */
package net.neoforged.fml.event;

public interface IModBusEvent {}
