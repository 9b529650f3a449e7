package com.mirobex.infrasevercheck;

/** SKELETON */
public class KeysUtil {
}
