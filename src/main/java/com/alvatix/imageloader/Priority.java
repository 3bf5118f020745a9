package com.alvatix.imageloader;

/**
 * The load priority an ImageLoadConfig asks for; ImageLoadEngine maps it onto Glide's by name.
 */
public enum Priority {
  LOW,
  NORMAL,
  HIGH,
  IMMEDIATE
}
