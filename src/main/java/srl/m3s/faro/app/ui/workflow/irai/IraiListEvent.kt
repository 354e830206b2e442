package srl.m3s.faro.app.ui.workflow.irai

/** Marker degli eventi delle liste irai. */
interface IraiListEvent
