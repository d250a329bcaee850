/*
 * Empty subclass of PregnancyToolsBaseFragment that adds no members.
 */
package com.oblatia.pregnancy.tools.ui.tools;

import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;

public class AssociateSearchBaseFragment extends PregnancyToolsBaseFragment {



}
