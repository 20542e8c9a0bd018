package org.zalvizo.model;

public enum StatisticType {
    PMD_BASIC, // PMD Rulesets
    PMD_DESIGN,
    PMD_STRINGS,
    PMD_CODE_SIZE,
    PMD_BRACES,
    PMD_EXCEPTIONS,
    PMD_OPTIMIZATIONS,
    PMD_COUPLING,
    PMD_NAMING,
    CHECKSTYLE // Other plugins go below this line
}
