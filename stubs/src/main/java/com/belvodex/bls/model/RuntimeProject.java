/* Stand-in for the rules engine type com.belvodex.bls.model.RuntimeProject: a compiled rules project (the rules engine is not rebuilt). */
package com.belvodex.bls.model;

public class RuntimeProject {
}
