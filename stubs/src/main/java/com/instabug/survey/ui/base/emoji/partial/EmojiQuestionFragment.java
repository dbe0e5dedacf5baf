// Stand-in for the Instabug SDK survey host and its neighbours, which BaseSurveyFragment runs on.
package com.instabug.survey.ui.base.emoji.partial;

import com.instabug.survey.ui.base.BaseSurveyFragment;

public abstract class EmojiQuestionFragment extends BaseSurveyFragment {
}
