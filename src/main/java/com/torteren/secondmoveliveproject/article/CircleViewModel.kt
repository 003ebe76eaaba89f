package com.torteren.secondmoveliveproject.article

import androidx.lifecycle.ViewModel

/** Circle requests; each result is posted to the LiveData its screen observes. */
class CircleViewModel : ViewModel() {
}
