package app.core

/** A container that plays immersive fullscreen. */
interface ImmersiveContainer : MediaContainer
