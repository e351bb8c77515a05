package analysis

import com.solraren.android.ErrorAnalysisModule

/** Hands error events on to the error analysis [module], once it exists. */
class ErrorAnalysisBridge {
    @Volatile
    var module: ErrorAnalysisModule? = null
}
