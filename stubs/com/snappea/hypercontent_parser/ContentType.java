// Stand-in for com.snappea.hypercontent_parser.ContentType, which no registry serves: the kinds of
// tagged node in rich text, each with the "type" value its links carry.
package com.snappea.hypercontent_parser;

public enum ContentType {
  MENTION_USER("mention_user"),
  REPLY_USER("reply_user"),
  TOPIC("topic");

  public final String type;

  ContentType(String type) {
    this.type = type;
  }
}
