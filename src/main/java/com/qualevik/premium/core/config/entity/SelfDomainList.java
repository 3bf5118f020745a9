package com.qualevik.premium.core.config.entity;

import java.util.List;

/** The remote config's list of the app's own domains (KEY_SELF_DOMAIN_LIST), read with Gson. */
public class SelfDomainList {
    public List<String> items;
}
