package ir.zenvovel.app.nativeui.presentation

import hilt.HiltBaseApplication

class App : HiltBaseApplication()
