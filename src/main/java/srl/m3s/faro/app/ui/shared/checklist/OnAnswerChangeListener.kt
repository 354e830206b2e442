/*
 * Callback that reports new answer text for the question identified by questionId.
 */
package srl.m3s.faro.app.ui.shared.checklist

interface OnAnswerChangeListener {
    fun onAnswerChange(questionId: Int, answer: String)
}
