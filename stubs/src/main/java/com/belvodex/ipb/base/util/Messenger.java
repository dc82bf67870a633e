/* Stand-in for the platform type com.belvodex.ipb.base.util.Messenger: collects the messages of a long operation. */
package com.belvodex.ipb.base.util;

public class Messenger {
}
