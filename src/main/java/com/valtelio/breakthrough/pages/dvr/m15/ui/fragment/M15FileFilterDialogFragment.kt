/*
 * Shows a dialog where the user picks one time-range filter from a radio group and hands the
 * choice back through OnSureClickListener. newInstance stores the previous filter, and
 * onCreateView uses it to preselect the matching radio button. Reset sends null and confirm sends
 * the result of createFilter; both then dismiss the dialog. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.FileFilterDialogBinding
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.dvr.m15.ui.file.M15FileFilter

class M15FileFilterDialogFragment : DialogFragment() {


    private var _binding: FileFilterDialogBinding?= null
    /**
     * Throws if read after onDestroyView has cleared _binding, so use it only while the view
     * exists.
     */
    private val binding: FileFilterDialogBinding get() = _binding!!

    private var lastFilter: M15FileFilter? = null
    private var onSureClickListener: OnSureClickListener? = null

    companion object {
        fun newInstance(lastFilter: M15FileFilter?): M15FileFilterDialogFragment {
            val instance = M15FileFilterDialogFragment()
            // Stored as a plain field and read by initFilterType when the view is inflated.
            instance.lastFilter = lastFilter
            return instance
        }
    }

    fun setOnSureClickListener(listener: OnSureClickListener) {
        onSureClickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_Breakthrough)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FileFilterDialogBinding.inflate(inflater, container, false)
        initFilterType()
        binding.resetButton.setOnClickListener {
            binding.filterTypeGroup.clearCheck()
            // Null means "no time filter", the same value createFilter returns for the "all"
            // choice.
            onSureClickListener?.onSureClick(null)
            dismiss()
        }
        binding.confirmButton.setOnClickListener {
            onSureClickListener?.onSureClick(createFilter())
            dismiss()
        }

        return binding.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is shown, so onStart is where the width is
        // widened to full screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun createFilter(): M15FileFilter? {
        val checkedId = binding.filterTypeGroup.checkedRadioButtonId
        // If allRadio or no button is checked, the result is null. Otherwise todayRadio maps to 0
        // and halfYearRadio to 4, and any other checked id maps to 6.
        return if (checkedId != binding.allRadio.id && checkedId != View.NO_ID) {
            M15FileFilter().apply {
                timeFilterType = when(checkedId) {
                    binding.todayRadio.id -> 0
                    binding.threeDaysRadio.id -> 1
                    binding.weekRadio.id -> 2
                    binding.monthRadio.id -> 3
                    binding.halfYearRadio.id -> 4
                    else -> 6
                }
            }
        }else {
            null
        }
    }

    private fun initFilterType() {
        // A null filter, or a type outside 0..4 such as 6, checks allRadio.
        when(lastFilter?.timeFilterType) {
            0 -> {
                binding.todayRadio.isChecked = true
            }
            1 -> {
                binding.threeDaysRadio.isChecked = true
            }
            2 -> {
                binding.weekRadio.isChecked = true
            }
            3 -> {
                binding.monthRadio.isChecked = true
            }
            4 -> {
                binding.halfYearRadio.isChecked = true
            }
            else -> {
                binding.allRadio.isChecked = true
            }
        }

    }

    interface OnSureClickListener {
        fun onSureClick(fileFilter: M15FileFilter?)
    }

}
