package hilt;

import component.ViewModelComponentProvider;
import internal.ComponentSupport;
import viewmodel.ViewModelEntryPoints;

/**
 * Base of the per-owner view model component that exposes the view model provider map.
 */
public abstract class BaseViewModelComponent implements ViewModelComponentProvider,
        ViewModelEntryPoints.ViewModelEntryPoint, ComponentSupport {
}
