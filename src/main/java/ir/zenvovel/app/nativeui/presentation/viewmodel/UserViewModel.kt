/*
 * Wraps three item-flag use cases as LiveData for the UI. Each call builds a fresh liveData block
 * that runs its use case once when observed and emits the returned Resource. No state is kept
 * between calls, so calling again runs the use case again.
 */
package ir.zenvovel.app.nativeui.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import result.Resource
import usecase.CreateItemFlagUseCase
import usecase.DeleteItemFlagUseCase
import usecase.GetItemFlagsUseCase
import response.ItemFlagList
import entity.ItemFlag

class UserViewModel(
    private val getItemFlagsUseCase: GetItemFlagsUseCase,
    private val createItemFlagUseCase: CreateItemFlagUseCase,
    private val deleteItemFlagUseCase: DeleteItemFlagUseCase,
) : ViewModel() {

    /**
     * Item and flag ids are passed through unchanged.
     */
    fun createItemFlag(itemId: Int, flagId: Int): LiveData<Resource<ItemFlag>> = liveData {
        emit(createItemFlagUseCase.execute(itemId = itemId, flagId = flagId))
    }

    fun deleteItemFlag(itemId: Int, flagId: Int): LiveData<Resource<Unit>> = liveData {
        emit(deleteItemFlagUseCase.execute(itemId, flagId))
    }

    fun getItemFlags(itemId: Int): LiveData<Resource<ItemFlagList>> = liveData {
        emit(getItemFlagsUseCase.execute(itemId))
    }
}
