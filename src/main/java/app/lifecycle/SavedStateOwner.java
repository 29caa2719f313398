package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

import org.jetbrains.annotations.NotNull;

/**
 * Интерфейс, который предоставляет экземпляр реестра сохраненного состояния, который вы можете использовать для управления сохранением и выборкой сохраненного состояния.
 */

public interface SavedStateOwner extends LifecycleOwner {
    /**
     * Возвращает экземпляр реестра сохраненного состояния, который вы можете использовать для управления сохранением и выборкой сохраненного состояния.
     */
    @NotNull
    SavedStateRegistry getSavedStateRegistry();
}
