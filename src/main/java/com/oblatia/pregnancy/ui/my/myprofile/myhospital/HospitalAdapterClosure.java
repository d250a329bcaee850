/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.oblatia.pregnancy.ui.my.myprofile.myhospital;

class HospitalAdapterClosure {}
