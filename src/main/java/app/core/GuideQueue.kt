/*
 * Shows queued guide elements one at a time in arrival order. Each element's listener is wrapped
 * so that its dismissal removes the current element and shows the next one.
 */
package app.core

class GuideQueue {

  private val elements: MutableList<AbstractGuideElement> = mutableListOf()

  private var current: AbstractGuideElement? = null

  fun enqueue(guideViewElement: AbstractGuideElement) {
    // Duplicates, consumed elements and elements already showing are ignored.
    if (elements.contains(guideViewElement) || guideViewElement.isConsumed() || guideViewElement.isShowing) return

    val previous = guideViewElement.listener
    guideViewElement.listener = object : GuideListener {
      override fun onShown() {
        previous?.onShown()
      }

      override fun onDismissed() {
        previous?.onDismissed()
        removeElement(current)
      }
    }

    elements.add(guideViewElement)
    showNext()
  }

  private fun removeElement(element: AbstractGuideElement?) {
    elements.remove(element)
    current = null
    showNext()
  }

  private fun showNext() {
    if (current?.isShowing == true) return
    if (elements.isNotEmpty()) {
      current = null
      val element = elements.pickNext()
      if (element.shouldShow()) {
        current = element
        element.show()
      } else {
        // An element that declines to show is dropped and the next one is tried, recursing until
        // one shows or the list is empty.
        removeElement(element)
      }
    }
  }
}

/** The queue shows its elements in the order they came. */
private fun MutableList<AbstractGuideElement>.pickNext(): AbstractGuideElement = first()
