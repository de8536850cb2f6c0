// Stand-in for AwesomeValidation's ValidationStyle (com.basgeekball:awesome-validation), which is not served.
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}
