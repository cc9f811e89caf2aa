/*
 * One network as an Android NetworkProvider lists it. The JVM provider lists none, and nothing in
 * the tree reads one yet.
 */
package com.welterex.platform;

public final class AndroidNetwork {
}
